/*
 * Holds the user, template and privilege repositories as a view model. The constructor stores them
 * after null checks, and nothing here reads them.
 */
package app.session.sync.fetch;

import app.engine.start.UserRepository;
import app.privilege.PrivilegeRepository;
import app.template.di.TemplateRepository;
import app.viewmodel.BaseViewModel;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class RepositoryHolder extends BaseViewModel {
    public final PrivilegeRepository privilegeRepository;
    public final TemplateRepository templateRepository;
    public final UserRepository userRepository;

    /**
     * Each null check reports a short name ("userRepo", "templateRepo", "privilegeRepo") rather
     * than the parameter name, so failure messages show those names.
     */
    public RepositoryHolder(@NotNull UserRepository userRepository, @NotNull TemplateRepository templateRepository, @NotNull PrivilegeRepository privilegeRepository) {
        super();
        Intrinsics.checkNotNullParameter(userRepository, "userRepo");
        Intrinsics.checkNotNullParameter(templateRepository, "templateRepo");
        Intrinsics.checkNotNullParameter(privilegeRepository, "privilegeRepo");
        this.userRepository = userRepository;
        this.templateRepository = templateRepository;
        this.privilegeRepository = privilegeRepository;
    }
}
