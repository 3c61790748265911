package app.handler;

import j7.e0_2;
import j7.e1;

/**
 * Abstract base with no members of its own. All behaviour comes from e1 and e0_2.
 */
public abstract class HandlerDispatcher extends e1 implements e0_2 {
}
