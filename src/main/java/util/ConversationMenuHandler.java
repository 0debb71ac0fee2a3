package util;

import functions.BiCallback;

/**
 * Handles a choice from a conversation row's menu: invoke(menu item, conversation summary).
 * MainActivity makes it as m6.n_2(2, activity).
 */
public interface ConversationMenuHandler extends BiCallback {
}
