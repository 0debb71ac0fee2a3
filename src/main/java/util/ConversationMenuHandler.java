package util;

import kotlin.jvm.functions.Function2;
import app.callbacks.MainActivityFunction;

/**
 * Handles a choice from a conversation row's menu: invoke(menu item, conversation summary).
 * MainActivity makes it as MainActivityFunction(2, activity).
 */
public interface ConversationMenuHandler extends Function2 {
}
