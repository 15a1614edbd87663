/*
 * Root type of the repository errors; because it is sealed, its subclasses are fixed within this
 * module.
 */
package errors

sealed class RepoError
