package com.renritia.ic.gxnrmonitor.cameralibrary.utils

import android.os.Handler
import java.util.concurrent.Executor

/**
 * An Executor bound to the thread of its handler; subclasses say how a runnable is handed over.
 */
abstract class ThreadExecutor(protected val handler: Handler) : Executor
