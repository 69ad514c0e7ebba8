/*
 * Nests three singleton exceptions. Each object captures a single stack trace, when it is first
 * initialized.
 */
package com.daldario.nichi.user

interface UserRepo {
    object InvalidEmailException : Exception()

    object InvalidVerifyCodeException : Exception()

    object InvalidPassException : Exception()
}
