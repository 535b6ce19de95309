/*
 * Runs a command line and returns its exit status together with everything it printed. execute
 * starts the process, and ProcessOutput starts two StreamPump threads that copy stdout and stderr
 * into one shared buffer. waitForExit waits for the process and then for both pumps, so the text
 * is complete before it is read. Output from the two streams is interleaved in arrival order.
 */
package xcrash.core;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ShellExecutor {

    private static final ShellExecutor INSTANCE = new ShellExecutor();

    private ShellExecutor() {

    }

    public static ShellExecutor getInstance() {
        return INSTANCE;
    }

    /**
     * 执行命令并获取输出
     *
     * @param cmd shell命令
     * @return 执行命令的输出
     */
    public ExecResult execute(final String cmd) {
        String msg = "";
        // Stays -273 when starting or waiting for the process fails, since the exception is caught
        // and the message is then still empty.
        int status = -273;
        // Runtime.exec splits cmd on whitespace and starts the program directly, so shell syntax
        // such as pipes or quotes is not interpreted.
        try {
            //执行命令
            Process p = Runtime.getRuntime().exec(cmd);
            //获取输出
            final ProcessOutput output = new ProcessOutput(p);
            //等待命令执行完成
            status = output.waitForExit();
            //获取执行结果字符串
            msg = output.getOutput();
            p.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ExecResult(status, msg);
    }

    public static class ExecResult {
        private int status;
        private String message;

        public ExecResult(int status, String message) {
            this.status = status;
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

        @Override
        public String toString() {
            return "Result{"
                    + "status=" + status
                    + ", msg='" + message + '\''
                    + '}';
        }
    }


    private static class ProcessOutput {
        private final Process process;
        private final StringBuilder output = new StringBuilder();
        private final StreamPump outPump;
        private final StreamPump errPump;

        public ProcessOutput(final Process process) {
            this.process = process;
            //启动线程获取命令执行结果
            outPump = new StreamPump(process.getInputStream(), this);
            errPump = new StreamPump(process.getErrorStream(), this);
            outPump.start();
            errPump.start();
        }

        public String getOutput() {
            synchronized (this) {
                return output.toString();
            }
        }

        public void append(final String text) {
            // The two pump threads append concurrently, so reads and writes share this object's
            // lock.
            synchronized (this) {
                output.append(text);
            }
        }

        public int waitForExit() throws InterruptedException {
            final int status = process.waitFor();
            // Joining the pumps after waitFor ensures the last bytes of both streams are in the
            // buffer before getOutput runs.
            outPump.join();
            errPump.join();
            return status;
        }
    }

    private static class StreamPump extends Thread {
        private final InputStream stream;
        private final ProcessOutput collector;

        public StreamPump(final InputStream stream, final ProcessOutput collector) {
            this.stream = stream;
            this.collector = collector;
        }

        @Override
        public void run() {
            super.run();
            final InputStreamReader in = new InputStreamReader(new BufferedInputStream(stream));
            final char[] buffer = new char[4096];
            try {
                // Reads up to 4096 chars at a time until end of stream; an IOException stops only
                // this pump, keeping what was already collected.
                while (true) {
                    final int read = in.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    // The reader decodes with the platform default charset.
                    final String s = new String(buffer, 0, read);
                    collector.append(s);
                }
                in.close();
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
    }
}
