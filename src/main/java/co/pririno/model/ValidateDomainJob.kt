/*
 * Runs one domain check while holding a permit from the shared semaphore, which limits how many
 * checks run at once; each domain that passes is added to the shared list.
 */
package co.pririno.model

import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlin.jvm.internal.Ref

class ValidateDomainJob(
    private val semaphore: Semaphore,
    private val check: suspend (String) -> Boolean,
    private val domain: String,
    private val validDomains: MutableList<String>,
    private val current: Ref.ObjectRef<String>,
    private val activate: (String) -> Unit,
) {

    suspend operator fun invoke() {
        semaphore.withPermit {
            if (check(domain)) {
                // Locking the shared list makes the add and the null test on current one atomic
                // step, so only one job can activate a domain.
                synchronized(validDomains) {
                    validDomains.add(domain)
                    // The first domain that passes the check becomes the active one
                    if (current.element == null) {
                        current.element = domain
                        activate(domain)
                    }
                }
            }
        }
    }
}
