package unnamed

/** A handle shared by the text-input holder in SocketUtils. */
class SharedHandle
