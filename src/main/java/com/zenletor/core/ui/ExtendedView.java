/*
 * A BaseView subtype that adds no methods and serves as the view type of AppActivityPresenter.
 */
package com.zenletor.core.ui;

public interface ExtendedView extends BaseView {

}
