/*
 * Declares what a host offers to profile editing: a BehaviorSubject that replays the latest
 * ProfileArguments to new subscribers, a setter and a done callback for those arguments, the
 * source, and action bar title and back control.
 */
package com.rentadex.android.prod.activity.account;

import androidx.annotation.NonNull;

import com.rentadex.android.prod.activity.profiles.ProfileArguments;

import io.reactivex.subjects.BehaviorSubject;

public interface IProfileArgumentContract {
    BehaviorSubject<ProfileArguments> getProfileArgumentsObservable();

    void setProfileArguments(@NonNull ProfileArguments profileArguments);

    void onDoneClicked(@NonNull ProfileArguments profileArguments);

    void setActionBarTitle(@NonNull String title);

    String getSource();

    void setActionBarBackEnabled(boolean enabled);
}
