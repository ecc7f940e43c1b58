/*
 * Lazily builds one instance of T from the first argument passed to getInstance, using
 * double-checked locking; later calls return that instance and ignore their argument.
 */
package com.rentadex.lib_architecture.singleton

@Suppress("unused")
public open class SingletonHolder<out T : Any, in A>(private var creator: ((A) -> T)?) {

    @Volatile
    private var instance: T? = null

    public fun getInstance(param: A): T {
        val checkInstance = instance
        if (checkInstance != null) return checkInstance

        return synchronized(this) {
            val checkInstanceAgain = instance
            if (checkInstanceAgain != null) checkInstanceAgain
            else {
                val createdInstance = creator!!(param)
                instance = createdInstance
                // Dropping creator lets its captures be collected.
                creator = null

                createdInstance
            }
        }
    }
}
