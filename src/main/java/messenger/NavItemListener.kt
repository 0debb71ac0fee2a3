package messenger

/** The bottom navigation's item listener is MainActivity's ResultConsumer (kind 1). */
typealias NavItemListener = app.callbacks.ResultConsumer
