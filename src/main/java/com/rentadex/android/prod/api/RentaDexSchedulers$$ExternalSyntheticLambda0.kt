package com.rentadex.android.prod.api

import com.google.gson.internal.`ConstructorConstructor$16`

/**
 * The schedulers transformer under the name some presenters create it by: io upstream, results on
 * the main thread.
 */
class `RentaDexSchedulers$$ExternalSyntheticLambda0`<T>(schedulers: `ConstructorConstructor$16`) :
    RentaDexSchedulersTransformer<T>(schedulers)
