/*
 * Validates candidate domains concurrently for an API or DRM failure and returns those that pass.
 * The errorType picks three operations: a check, an activation step and a persist step. Every
 * domain gets its own ValidateDomainJob that shares one 10-permit semaphore, the result list and a
 * device holder. The valid list is saved only after all jobs finish, and the run's count and
 * timing are logged.
 */
package co.pririno.model

import co.pririno.reader.DomainErrorType
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlin.jvm.internal.Ref
import life.readerui.StringCipher
import logging.AppLogger

internal suspend fun DomainUtil.updateDomainListSync(
    domains: List<String>,
    errorType: DomainErrorType
): List<String> = coroutineScope {
    // An empty input returns at once, with no logging or persisting.
    if (domains.isEmpty()) {
        return@coroutineScope emptyList<String>()
    }

    // The when covers both enum values, so adding a DomainErrorType forces each of these
    // selections to be updated.
    val check = when (errorType) {
        DomainErrorType.API -> this@updateDomainListSync::checkDomain
        DomainErrorType.DRM -> this@updateDomainListSync::checkDrmDomain
    }

    // For API this is saveAndReload, and for DRM it is saveDomain.
    val activate = when (errorType) {
        DomainErrorType.API -> this@updateDomainListSync::saveAndReload
        DomainErrorType.DRM -> this@updateDomainListSync::saveDomain
    }

    // Both branches call saveDomainList, each with its own two decoded arguments plus the valid
    // list.
    val persist: (List<String>) -> Unit = when (errorType) {
        DomainErrorType.API -> { validDomains ->
            saveDomainList(
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
                validDomains
            )
        }
        DomainErrorType.DRM -> { validDomains ->
            saveDomainList(
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
                validDomains
            )
        }
    }

    // A single mutable holder is shared by all jobs; its element starts as null.
    val device = Ref.ObjectRef<String>()
    // Jobs add to this list, and it is read only after awaitAll.
    val validDomains = mutableListOf<String>()
    // All jobs share these ten permits, so at most ten can hold one at any time.
    val semaphore = Semaphore(10)
    val totalStartMs = System.currentTimeMillis()
    // The label is the enum name, API or DRM, and it selects which log label is used.
    val errorLabel = errorType.name
    val logErrorLabel = if (errorLabel == StringCipher.decrypt(byteArrayOf(), byteArrayOf())) {
        StringCipher.decrypt(byteArrayOf(), byteArrayOf())
    } else {
        errorLabel + StringCipher.decrypt(byteArrayOf(), byteArrayOf())
    }

    AppLogger.i(
        StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + domains.size +
            StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + logErrorLabel +
            StringCipher.decrypt(byteArrayOf(), byteArrayOf())
    )

    // One async is started per domain. If any job fails, awaitAll throws and the scope cancels the
    // rest.
    domains
        .map { domain ->
            async {
                ValidateDomainJob(semaphore, check, domain, validDomains, device, activate)()
            }
        }
        .awaitAll()

    // This is wall-clock time from before the launches to after the last job completes.
    val totalMs = System.currentTimeMillis() - totalStartMs
    AppLogger.i(
        logErrorLabel + StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + validDomains.size +
            StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + totalMs +
            StringCipher.decrypt(byteArrayOf(), byteArrayOf())
    )

    // When no domain passes, nothing is persisted and the empty list is returned.
    if (validDomains.isNotEmpty()) {
        persist(validDomains)
        if (errorType == DomainErrorType.API) {
            // The average is totalMs over the input count, so 3000 ms for 12 domains logs 250.0;
            // the count is never zero here.
            AppLogger.i(
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + domains.size +
                    StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + validDomains.size +
                    StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + (totalMs.toDouble() / domains.size) +
                    StringCipher.decrypt(byteArrayOf(), byteArrayOf())
            )
        }
    }

    // This returns the same list instance that was persisted.
    validDomains
}
