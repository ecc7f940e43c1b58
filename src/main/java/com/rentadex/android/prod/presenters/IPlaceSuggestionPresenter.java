/*
 * Presenter contract that reacts to search text changes with place suggestions.
 */
package com.rentadex.android.prod.presenters;

import com.rentadex.android.prod.views.IPlaceSuggestionView;

public interface IPlaceSuggestionPresenter extends IBasePresenter<IPlaceSuggestionView>  {

    boolean onQueryTextChange(String newText);

}
