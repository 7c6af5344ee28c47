package cache

/** The cache of devotion book files that BookUtil reads web resources from. */
class BookCache
