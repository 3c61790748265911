package com.bravaria.auth.api

/**
 * Kind of a form field sent with an authorization request. The JSON value is the constant name.
 */
enum class FieldKind {
    STRING,
    NUMERIC,
    TEXTAREA,
    LIST,
    BOOLEAN,
    TITLE,
    STATIC,
    PARAM
}
