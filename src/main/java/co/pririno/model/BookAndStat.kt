/*
 * Pairs a Book with its ProgressState as one value with read-only references.
 */
package co.pririno.model

class BookAndStat(val book: Book, val stat: ProgressState)
