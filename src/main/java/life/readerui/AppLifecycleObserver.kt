/*
 * Each time the observed lifecycle reaches onStart, this refreshes the domain cache on a new
 * IO-dispatcher coroutine and logs success at info level or failure at warn level. The first start
 * uses doUpdateCache; every later start uses updateCache.
 */
package life.readerui

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import co.pririno.model.DomainUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLogger

class AppLifecycleObserver(val app: ReaderAppKt): DefaultLifecycleObserver {
    /**
     * Holds per instance, so a fresh observer treats its next onStart as cold again.
     */
    private var isColdStart = true

    private fun onColdStart() {
        CoroutineScope(Dispatchers.IO).launch {
            val domains = DomainUtil.getOrCreate(app)
            domains.doUpdateCache { success ->
                if (success) {
                    AppLogger.info(StringCipher.transform(byteArrayOf(), byteArrayOf()))
                } else {
                    AppLogger.warn(StringCipher.transform(byteArrayOf(), byteArrayOf()))
                }
            }
        }
    }

    private fun onWarmStart() {
        CoroutineScope(Dispatchers.IO).launch {
            val domains = DomainUtil.getOrCreate(app)
            domains.updateCache { success ->
                if (success) {
                    AppLogger.info(StringCipher.transform(byteArrayOf(), byteArrayOf()))
                } else {
                    AppLogger.warn(StringCipher.transform(byteArrayOf(), byteArrayOf()))
                }
            }
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        if (isColdStart) {
            onColdStart()
            // The flag is cleared right after launching, without waiting for the coroutine, so a
            // quick second onStart already takes the warm path.
            isColdStart = false
        } else {
            onWarmStart()
        }
    }
}
