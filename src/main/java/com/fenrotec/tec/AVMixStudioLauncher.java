/*
 * Runs as a task that, once given the application frame, asks the user to confirm leaving. It then
 * starts another program from the "autorun.apps.avmix.cmd" property, with the application's
 * execution path as the last argument. After a successful launch it closes the application and
 * ends the JVM. Any failure is only logged, and the application keeps running.
 */
package com.fenrotec.tec;

import com.fenrotec.toolbox.DebugConsole;
import com.fenrotec.toolbox.FileLoader;
import com.fenrotec.toolbox.LogManager;

import java.awt.Frame;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JOptionPane;

public final class AVMixStudioLauncher implements Runnable
{
  /**
   * Must be set with setFrame before run. When it is null or not a TECApplication, run only writes
   * its two debug lines.
   */
  private Frame frame;

  public final void setFrame(Frame frame) {
    this.frame = frame;
  }

  public final void showErrorMessage(String message) {
    JOptionPane.showMessageDialog(null, message, "Erreur", JOptionPane.ERROR_MESSAGE);
  }

  /**
   * Synchronized, so a second caller waits until the first run has returned.
   */
  public final synchronized void run() {
    DebugConsole.println("run");
    if (this.frame != null && (this.frame instanceof TECApplication)) {
      TECApplication application = (TECApplication)this.frame;

      String execution_path = application.getExecutionPath();
      String message = "Le programme va quitter Timbres & Couleurs. Voulez-vous continuer ?";
      String title = "Avertissement";

      // Closing the dialog counts as no.
      boolean ok = JOptionPane.YES_OPTION == JOptionPane.showConfirmDialog(null, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
      if (ok)
      {
        // The %java% placeholder resolves to this launcher inside the running JVM's java.home, so
        // the child uses the same Java installation.
        File java_executable = new File(System.getProperty("java.home"), "bin/javaw.exe");
        try {
          Properties properties = new Properties();
          try (InputStream stream = FileLoader.getStream("autorun.properties")) {
            properties.load(stream);
          }
          // The command is split into its words before %java% and the execution path are put in,
          // so a space inside either stays within its argument. Backslashes become forward slashes
          // because replaceAll treats backslashes in the replacement as escapes.
          List<String> cmd = new ArrayList<String>();
          for (String word : properties.getProperty("autorun.apps.avmix.cmd").split("\\s+"))
            cmd.add(word.replaceAll("%java%", java_executable.getAbsolutePath().replaceAll("\\\\", "/")));
          cmd.add(execution_path);

          // A null environment lets the child inherit this process's environment. Its working
          // directory is this JVM's current directory.
          Runtime.getRuntime().exec(cmd.toArray(new String[0]), null, new File(System.getProperty("user.dir")));
          application.close();

          System.exit(0);
        } catch (Exception e) {
          LogManager.global.warning(e.getClass() + ": " + e.getMessage());
          e.printStackTrace(); }
      }
    }
    DebugConsole.println("/run");
  }
}
