/*
 * Wraps an IllegalAccessException as the cause of an Exception.
 */
package errors

class AccessCheckException(cause: IllegalAccessException) : Exception(cause)
