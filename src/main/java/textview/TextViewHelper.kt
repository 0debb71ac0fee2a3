package textview

/** The emoji helper of a TextView, under the name the session code uses. */
typealias TextViewHelper = androidx.emoji2.viewsintegration.EmojiTextViewHelper
