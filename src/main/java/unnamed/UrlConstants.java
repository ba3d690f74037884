package unnamed;

/**
 * The server URLs under the name most callers use. It is AppConstants itself: every field and
 * both host setters are AppConstants' own statics, so setting the hosts reaches both names.
 */
public class UrlConstants extends AppConstants {
}
