/* Stand-in for com.drake.net (see NetConfig.kt): generic types kept at run time. */
package com.drake.net.reflect

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class TypeToken<T> {
    val type: Type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
}

inline fun <reified T> typeTokenOf(): Type = object : TypeToken<T>() {}.type
