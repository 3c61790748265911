package app.ui;

import app.result.ActionResult;

/**
 * Single-method callback handed an ActionResult.
 */
public interface ResultHandler {
    void handle(ActionResult result);
}
