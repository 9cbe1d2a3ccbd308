/*
 * Lists the HTTP verbs that easyNetReadThenRequest can send.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.net

enum class NetMethod {
    GET, POST, PUT, DELETE
}
