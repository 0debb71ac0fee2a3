package f1;

import com.selbenia.gcmessenger.model.ConversationSummary;

import java.util.Comparator;

/**
 * The conversation list's order, chosen by kind. Kind 3: favourites first; the sort is stable, so
 * the server's order (newest first) holds within each group.
 */
public final class m_2 implements Comparator<Object> {
    public final int kind;

    public m_2(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        ConversationSummary a = (ConversationSummary) first;
        ConversationSummary b = (ConversationSummary) second;
        return Boolean.compare(b.getFavourite(), a.getFavourite());
    }
}
