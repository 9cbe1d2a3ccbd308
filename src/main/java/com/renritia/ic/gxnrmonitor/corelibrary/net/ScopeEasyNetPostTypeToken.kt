/*
 * TypeToken subclass fixed to Any?, giving a nullable Any type.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.net

import com.drake.net.reflect.TypeToken

class ScopeEasyNetPostTypeToken : TypeToken<Any?>()
