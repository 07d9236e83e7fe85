package unnamed;

public class ErrorReportingJob extends f {
    public ErrorReportingJob(Completion context, boolean z) {
        super(context, z);
    }

    @Override // unnamed.f
    public final boolean A(Throwable th) {
        BufferReader.report(this.o, th);
        return true;
    }
}
