/*
 * Extends IBaseView with an expense selection list. Items are set as a whole, a row is selected by
 * position together with its ExpenseItem, and a row is deselected by position alone.
 */
package com.rentadex.android.prod.views;

import com.rentadex.android.prod.activity.profiles.model.ExpenseItem;

import java.util.ArrayList;

public interface IProfileExpenseView extends IBaseView {
    void deselectView(int position);

    /**
     * Reads the current selection back from the view, while updateLastChosenItem records a chosen
     * item through a separate call.
     */
    ExpenseItem getCurrentlyCheckedItem();

    String getString(int resId);

    boolean hasNetworkConnection();

    void hideLoadingIndicator();

    void selectExpenseItem(int position, ExpenseItem expenseItem);

    void setExpenseItems(ArrayList items);

    void setHeaderText(String text);

    void setSecondaryHeaderText(String text);

    void shouldShowSecondaryHeader(boolean show);

    void showErrorDialog(String title, String message);

    void showLoadingIndicator();

    void trackExpenseSubmitted(String expenseCode);

    void trackExpenseViewed();

    void updateLastChosenItem(ExpenseItem expenseItem);
}
