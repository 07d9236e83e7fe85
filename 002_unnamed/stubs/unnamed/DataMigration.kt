// Stand-in for androidx.datastore.core.DataMigration (androidx AAR, not served): one migration that
// ProtocolUtils.collectAll runs inside the datastore's update, with its cleanUp run afterwards.
package unnamed

interface DataMigration {
  suspend fun shouldMigrate(currentData: Any?): Boolean

  suspend fun migrate(currentData: Any?): Any?

  suspend fun cleanUp()
}
