package com.rentadex.android.prod.api


/**
 * The schedulers transformer under the name some presenters create it by: io upstream, results on
 * the main thread.
 */
class `RentaDexSchedulers$$ExternalSyntheticLambda1`<T>(schedulers: RentaDexSchedulers) :
    RentaDexSchedulersTransformer<T>(schedulers)
