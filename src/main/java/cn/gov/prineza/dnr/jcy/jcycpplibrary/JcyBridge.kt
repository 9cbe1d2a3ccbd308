/*
 * Declares two native methods that return strings, and loads the jcycpplibrary native library when
 * the class initializes.
 */
package cn.gov.prineza.dnr.jcy.jcycpplibrary

class JcyBridge {
    // 两个 native 方法
    external fun hintCode(): String
    external fun hintPCode(): String

    companion object {
        // 加载动态库 libjcycpplibrary.so
        init {
            System.loadLibrary("jcycpplibrary")
        }
    }
}
