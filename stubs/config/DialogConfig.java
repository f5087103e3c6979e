// Stand-in (stubs/) for a vendor library's dialog settings: the flags the app hands to
// VendorUtils.showDialog, which this stand-in does not read.
package config;

public final class DialogConfig {
    public enum PrimaryFlag { FALSE }

    public enum SecondaryFlag { FALSE }

    public enum ExtraFlag { UNSPECIFIED }

    public DialogConfig(PrimaryFlag primaryFlag, SecondaryFlag secondaryFlag, ExtraFlag extraFlag) {
    }
}
