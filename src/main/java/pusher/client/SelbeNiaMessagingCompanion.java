package pusher.client;

/**
 * The push service's companion object (SelbeNiaMessagingService.Companion). It holds no state and
 * offers no members; the service keeps its constants itself.
 */
public final class SelbeNiaMessagingCompanion {
}
