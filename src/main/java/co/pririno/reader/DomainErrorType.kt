/*
 * Names two error categories, API and DRM, as a closed set.
 */
package co.pririno.reader

enum class DomainErrorType {
    API,
    DRM
}
