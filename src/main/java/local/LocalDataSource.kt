/*
 * Holds the MultiUserDao; App passes it the same instance that the repository receives.
 */
package local

import storage.MultiUserDao

class LocalDataSource(val multiUserDb: MultiUserDao)
