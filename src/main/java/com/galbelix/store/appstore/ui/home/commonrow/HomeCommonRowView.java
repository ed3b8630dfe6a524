/*
 * Contract the presenter drives: showRows replaces every row and appendRows delivers one page. It
 * also extends the leanback key-intercept listener, so an implementer can be registered on the
 * grid directly.
 */
package com.galbelix.store.appstore.ui.home.commonrow;

import com.dalsaria.mvparchitecture.viewer.MvpView;
import com.galbelix.store.appstore.ui.home.common.vm.HomeCommonRowVM;

import java.util.List;

public interface HomeCommonRowView extends MvpView, androidx.leanback.widget.BaseGridView.OnKeyInterceptListener {

    void showRows(List<HomeCommonRowVM> list);

    void appendRows(List<HomeCommonRowVM> list);
}
