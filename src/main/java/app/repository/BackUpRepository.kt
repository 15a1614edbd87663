/*
 * Gives backups the same StreamDatabase instance that App hands to the log repository.
 */
package app.repository

import storage.StreamDatabase

class BackUpRepository(val streamDao: StreamDatabase)
