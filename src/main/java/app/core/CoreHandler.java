/*
 * Declares a generic interface that inherits BaseHandler's contract, adding no members.
 */
package app.core;

/**
 * R is passed unchanged as BaseHandler's type argument.
 */
public interface CoreHandler<R> extends BaseHandler<R> {}
