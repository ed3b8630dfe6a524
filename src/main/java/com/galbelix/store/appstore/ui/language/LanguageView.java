package com.galbelix.store.appstore.ui.language;

import com.dalsaria.mvparchitecture.b.a_2;

interface LanguageView extends a_2 {

}
