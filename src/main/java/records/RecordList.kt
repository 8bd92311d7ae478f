package records

/** An initially empty list of records. */
class RecordList
