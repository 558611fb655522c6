// Stand-in for IntelliJ IDEA's start: loads one plug-in (jar or class folder) through a PluginClassLoader, creates
// its application components with their constructor parameters filled from the other components, places its
// actions in the IDE's groups, and opens a window on a project folder whose menus show the groups that hold
// actions, and a Profile... item that drives the plug-in's program runner.
// Arguments: <plug-in jar> <project folder>.
package com.intellij.idea;

import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.ide.plugins.cl.PluginClassLoader;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Anchor;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.Constraints;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.components.ApplicationComponent;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.WindowManager;

import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public final class Main {
    /** The application components, in the order they were created. */
    public static final List<Object> COMPONENTS = new ArrayList<>();

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        loadPlugin(new File(args[0]));
        Project project = new Project(new File(args[1]));
        SwingUtilities.invokeLater(() -> openWindow(project));
    }

    public static void loadPlugin(File plugin) throws Exception {
        URL[] urls = {plugin.toURI().toURL()};
        Element root = new SAXBuilder().build(new URLClassLoader(urls, null).getResource("META-INF/plugin.xml")).getRootElement();
        PluginId pluginId = PluginId.getId(root.getChildText("id"));
        PluginClassLoader loader = new PluginClassLoader(urls, Main.class.getClassLoader(), pluginId);
        // Only application-components and actions are read here; IntelliJ IDEA also handles
        // extensions, project components, dependencies and the rest of plugin.xml.
        for (Object component : root.getChild("application-components").getChildren("component")) {
            createComponent(loader.loadClass(((Element) component).getChildText("implementation-class")));
        }
        for (Object element : root.getChild("actions").getChildren("action")) {
            Element action = (Element) element;
            AnAction instance = (AnAction) loader.loadClass(action.getAttributeValue("class")).getConstructor().newInstance();
            instance.setText(action.getAttributeValue("text"));
            ActionManager.getInstance().registerAction(action.getAttributeValue("id"), instance, pluginId);
            for (Object place : action.getChildren("add-to-group")) {
                Element group = (Element) place;
                AnAction target = ActionManager.getInstance().getAction(group.getAttributeValue("group-id"));
                // A group id that names no DefaultActionGroup in this stub, such as one of
                // IntelliJ IDEA's other menus, is skipped without an error.
                if (target instanceof DefaultActionGroup) {
                    ((DefaultActionGroup) target).add(instance, new Constraints(
                        Anchor.valueOf(group.getAttributeValue("anchor", "last").toUpperCase()),
                        group.getAttributeValue("relative-to-action")));
                }
            }
        }
    }

    private static void createComponent(Class<?> type) throws Exception {
        // Uses the first declared constructor whose parameters all match components already
        // created, so a component can only need those listed before it; IntelliJ IDEA's container
        // resolves them regardless of order.
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            Object[] parameters = Arrays.stream(constructor.getParameterTypes())
                .map(parameter -> COMPONENTS.stream().filter(parameter::isInstance).findFirst().orElse(null)).toArray();
            if (!Arrays.asList(parameters).contains(null)) {
                constructor.setAccessible(true);
                Object component = constructor.newInstance(parameters);
                COMPONENTS.add(component);
                if (component instanceof ApplicationComponent) {
                    ((ApplicationComponent) component).initComponent();
                }
                return;
            }
        }
        throw new IllegalStateException("no constructor of " + type + " can be filled from the components");
    }

    private static void openWindow(Project project) {
        JFrame frame = new JFrame(project.getName() + " - IntelliJ IDEA stand-in");
        JLabel content = new JLabel(project.getBasePath(), JLabel.CENTER);
        frame.add(content);
        JMenuBar menus = new JMenuBar();
        for (String id : ActionManager.getInstance().getActionIds("")) {
            AnAction group = ActionManager.getInstance().getAction(id);
            if (group instanceof DefaultActionGroup && ((DefaultActionGroup) group).getChildren().length > 0) {
                JMenu menu = new JMenu(id);
                addItems(menu, (DefaultActionGroup) group, project, content);
                menus.add(menu);
            }
        }
        JMenu run = new JMenu("Run");
        run.add("Profile...").addActionListener(e -> profile(project, frame));
        menus.add(run);
        frame.setJMenuBar(menus);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(640, 400);
        WindowManager.getInstance().setFrame(project, frame);
        frame.setVisible(true);
    }

    private static void addItems(JMenu menu, DefaultActionGroup group, Project project, JLabel content) {
        for (AnAction action : group.getChildren()) {
            if (action instanceof Separator) {
                menu.addSeparator();
            } else if (action instanceof DefaultActionGroup) {
                addItems(menu, (DefaultActionGroup) action, project, content);
            } else {
                // The event's data holds only the project, and its input event is a made-up click
                // on the window's label.
                menu.add(String.valueOf(action.getText())).addActionListener(e -> action.actionPerformed(new AnActionEvent(
                    new MouseEvent(content, MouseEvent.MOUSE_CLICKED, e.getWhen(), 0, 0, 0, 1, false),
                    Map.of(CommonDataKeys.PROJECT, project))));
            }
        }
    }

    /** What the IDE does when it profiles a run configuration: settings, check, then the JVM's VM options. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void profile(Project project, JFrame frame) {
        for (Object component : COMPONENTS) {
            if (!(component instanceof ProgramRunner)) {
                continue;
            }
            ProgramRunner runner = (ProgramRunner) component;
            RunnerSettings settings = runner.createConfiguration();
            SettingsEditor editor = runner.getSettingsEditor(project);
            editor.resetFrom(settings);
            if (!runner.isApplicable(settings) || JOptionPane.showConfirmDialog(frame, editor.getComponent(), "Profile",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
                continue;
            }
            try {
                editor.applyTo(settings);
                runner.check(settings);
                List<String> vmParameters = new ArrayList<>();
                // The Sdk is always the JDK that runs this stub, read from java.home, not the
                // project's SDK.
                runner.patch(vmParameters, () -> System.getProperty("java.home"), project, settings);
                // getTitle receives a new RunProfile with no members rather than the configuration
                // being profiled.
                JOptionPane.showMessageDialog(frame, "VM options: " + String.join(" ", vmParameters)
                    + "\nRunner rank: " + runner.getRank(settings), runner.getTitle(new RunProfile() { }),
                    JOptionPane.INFORMATION_MESSAGE);
            } catch (ConfigurationException e) {
                JOptionPane.showMessageDialog(frame, "Cannot profile: " + e.getMessage(), "Profile", JOptionPane.ERROR_MESSAGE);
            }
        }
    }
}
