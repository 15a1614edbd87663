package config

/** timeout: how long a request may take, in milliseconds. */
class RepositoryConfig(val timeout: Long = 30_000)
