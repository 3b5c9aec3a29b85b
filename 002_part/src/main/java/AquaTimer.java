import java.util.TimerTask;

/* 
AquaTimer, AquaCanvas.OnTimer metodunu zamanlayici ile
cagirmak icin olusturdugumuz siniftir
 */
class AquaTimer extends TimerTask {
    private AquaCanvas ac=null;
    public AquaTimer(AquaCanvas ac) {
        this.ac=ac;
    }
    /* 
    run her calistiginda AquaCanvas.OnTimer cagrilir
    */
    public void run() {
        // This runs on the timer's own thread, not the UI thread.
        ac.OnTimer();
    }
}
