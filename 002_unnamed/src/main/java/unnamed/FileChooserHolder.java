package unnamed;

/**
 * A web view's pending file chooser or prompt; owner gives the error log the results go to.
 */
public final class FileChooserHolder {
    public final Owner owner;

    public FileChooserHolder(Owner owner) {
        this.owner = owner;
    }

    public static final class Owner {
        public final FileConstants constants;

        public Owner(FileConstants constants) {
            this.constants = constants;
        }
    }
}
