package sqlite

/** A SQL statement with the arguments it binds into a program. */
interface SqlQuery {
    val sql: String

    fun bindTo(statement: SqlProgram)
}

/** A compiled statement whose 1-based parameters take values. */
interface SqlProgram {
    fun bindNull(index: Int)

    fun bindBlob(value: ByteArray, index: Int)

    fun bindDouble(value: Double, index: Int)

    fun bindLong(index: Int, value: Long)

    fun bindString(index: Int, value: String)
}
