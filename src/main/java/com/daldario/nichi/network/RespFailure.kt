/*
 * Exception that carries an integer status code along with its message.
 */
package com.daldario.nichi.network

class RespFailure(val statusCode: Int, msg: String) : Exception(msg)
