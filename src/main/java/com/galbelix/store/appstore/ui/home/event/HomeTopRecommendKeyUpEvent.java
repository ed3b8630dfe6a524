/*
 * Field-less marker that the row fragment posts when up is pressed at the top of the list.
 */
package com.galbelix.store.appstore.ui.home.event;

import java.io.Serializable;

public class HomeTopRecommendKeyUpEvent implements Serializable {

}
