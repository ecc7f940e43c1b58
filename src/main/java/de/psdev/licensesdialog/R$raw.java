package de.psdev.licensesdialog;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

/**
 * The app's empty subscription (the code names it by this library-internal name): a disposable
 * that holds nothing, used before a real subscription is connected.
 */
public final class R$raw {

    public static Disposable empty() {
        return Disposables.empty();
    }
}
