package unnamed;

/** Model of a crash report's header. */
public class ReportHeader {
}
