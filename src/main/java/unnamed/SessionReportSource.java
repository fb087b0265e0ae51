package unnamed;

/**
 * Provides a session report.
 */
public interface SessionReportSource {

	SessionReport getSessionReport();

}
