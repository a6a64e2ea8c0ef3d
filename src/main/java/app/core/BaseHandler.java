package app.core;

/**
 * The root of the handler types. It declares no members; CoreHandler extends it with the same R.
 */
public interface BaseHandler<R> {}
