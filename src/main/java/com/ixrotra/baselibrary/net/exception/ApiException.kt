package com.ixrotra.baselibrary.net.exception

/**
 * A reply the backend marked as failed (status false): its code and its message for the user.
 */
class ApiException(val code: Int, message: String) : RuntimeException(message)
