package app.handler;

import kotlinx.coroutines.Delay;
import kotlinx.coroutines.MainCoroutineDispatcher;

/**
 * Abstract base with no members of its own. All behaviour comes from MainCoroutineDispatcher and Delay.
 */
public abstract class HandlerDispatcher extends MainCoroutineDispatcher implements Delay {
}
